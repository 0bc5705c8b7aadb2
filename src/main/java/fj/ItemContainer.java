/*
 * A layout that shows one child per item of its ItemAdapter and redraws when told.
 */
package fj;

public interface ItemContainer<D> {
    void notifyItemChanged(int index);

    void notifyDataSetChanged();

    void notifyItemRemoved(int position);
}
