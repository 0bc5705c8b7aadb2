/*
 * The kinds of airdrop (空投) and the type numbers the server gives them.
 */
package constant;

public enum AirdropType {
    NORMAL(1),
    SUPER(2);

    private final int type;

    AirdropType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
