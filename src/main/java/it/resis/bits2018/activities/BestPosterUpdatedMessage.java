package it.resis.bits2018.activities;

/**
 * Posted sticky on the EventBus when a best-poster vote changes, so that the lists reload.
 */
public class BestPosterUpdatedMessage {
}
