// Stand-in for the Juliang (Ocean Engine) attribution SDK's start options (callkitconfig.CallKitOptions;
// not served): the two switches the code sets.
package callkitconfig;

public final class CallKitOptions {
    private boolean debuggable;
    private boolean flag;

    public boolean getDebuggable() { return debuggable; }
    public void setDebuggable(boolean v) { debuggable = v; }
    public boolean getFlag() { return flag; }
    public void setFlag(boolean v) { flag = v; }
}
