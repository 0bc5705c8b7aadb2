/*
 * Server data: the main account and its sub-accounts (the rows of the account and security
 * screen) and how many accounts the user may have in all.
 */
package com.eltalin.base.network.entity.user;

import java.util.ArrayList;
import java.util.List;

public class AccountEntry {
    public List<AccountEntryInner> list = new ArrayList<>();
    public int count;

    public static class AccountEntryInner {
        public int uid;
        public String nickname;
        public String avatar;
        /** The account signed in now. */
        public boolean loginStatus;
        /** The main account (the others are its sub-accounts). */
        public boolean mainAccount;
    }
}
