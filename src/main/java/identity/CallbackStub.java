package identity;

import binder.BinderStub;

/**
 * Abstract base combining BinderStub with CallbackInterface, plus a zero-valued flags constant.
 */
public abstract class CallbackStub extends BinderStub implements CallbackInterface {
    public static final int NO_FLAGS = 0;
}
