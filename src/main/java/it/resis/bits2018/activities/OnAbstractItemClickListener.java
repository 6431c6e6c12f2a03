/*
 * Callback through which a list reports the Abstract item the user tapped.
 */
package it.resis.bits2018.activities;

import it.resis.bits2018.rest.objects.Abstract;

public interface OnAbstractItemClickListener {
    void onItemClick(Abstract item);
}
