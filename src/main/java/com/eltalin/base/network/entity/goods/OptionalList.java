/*
 * An ArrayList of OptionalEntity subtypes that manages their check flags. Items are marked by
 * index, the checked ones are collected or found, and resetSelect clears every flag while
 * reporting which positions were set.
 */
package com.eltalin.base.network.entity.goods;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class OptionalList<D extends OptionalEntity> extends ArrayList<D> {
    /**
     * 选择位置
     *
     * @param index 位置
     */
    public D checkIndex(int index) {
        // Sets the flag without clearing the others, so several items can end up checked; call
        // resetSelect first for a single choice. An out-of-range index throws
        // IndexOutOfBoundsException.
        D answerQuestionsEntity = get(index);
        answerQuestionsEntity.setCheck(true);
        return answerQuestionsEntity;
    }

    public D checkIndexNoSelect(int index) {
        return get(index);
    }

    /**
     * 获取所有选中项目
     */
    @Nullable
    public <A extends OptionalEntity> List<A> getAllCheck() {
        List<A> checkedList = new ArrayList<>();
        for (D entity : this) {
            if (entity.isCheck) {
                // The cast to A is unchecked, so asking for the wrong subtype fails only later,
                // when an element of the returned list is used.
                checkedList.add((A) entity);
            }
        }
        return checkedList;
    }

    /**
     * 获取第一个选中单位的项目
     */
    @Nullable
    public <A extends OptionalEntity> A getFirstCheck() {
        for (D checkEntity : this) {
            if (checkEntity.isCheck) {
                return (A) checkEntity;
            }
        }
        return null;
    }


    public List<Integer> resetSelect() {
        List<Integer> indexList = new ArrayList<>();
        for (D entity : this) {
            if (entity.isCheck) {
                // For example, with items 0 and 2 of three checked, this returns [0, 2] and leaves
                // all three unchecked.
                indexList.add(indexOf(entity));
            }
            entity.setCheck(false);
        }
        return indexList;
    }
}
