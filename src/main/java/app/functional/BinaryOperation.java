/*
 * Generic contract for computing a result of type R from two operands, each with its own type.
 */
package app.functional;

public interface BinaryOperation <P1, P2, R>
extends base.Operation <R>
{
    R compute (P1 operand1, P2 operand2);
}
