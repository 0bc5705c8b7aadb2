/*
 * The handler of a gift kind's combo end; the kinds the app knows have none (null: nothing to do).
 */
package giftcombo;

public class GiftComboHandlerFactory {
    public static GiftComboHandler getHandler(int giftType) {
        return null;
    }
}
