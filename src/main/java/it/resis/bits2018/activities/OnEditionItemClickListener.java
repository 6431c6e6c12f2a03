/*
 * Callback through which a list reports the Edition item the user tapped.
 */
package it.resis.bits2018.activities;

import it.resis.bits2018.rest.objects.Edition;

public interface OnEditionItemClickListener {
    void onItemClick(Edition item);
}
