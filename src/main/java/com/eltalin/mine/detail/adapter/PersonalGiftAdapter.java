/*
 * The gift page's grid, loaded page by page: the gift wall's cells.
 */
package com.eltalin.mine.detail.adapter;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class PersonalGiftAdapter extends PersonalGiftNewAdapter implements LoadMoreModule {
}
