/*
 * UnionBaseBean of the family and union API (UnionService); its fields come in with the screens that read them.
 */
package com.eltalin.base.network.entity.mine.union;

public class UnionBaseBean {
}
