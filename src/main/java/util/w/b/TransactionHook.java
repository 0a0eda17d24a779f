/*
 * Interface with no methods; BaseStub declares a static field of this type.
 */
package util.w.b;

public interface TransactionHook {
}
