/*
 * An event with no data, posted when the user asks to retry.
 */
package es.rendanex.android.lineasayuda.events;

public class RetryOperationEvent {
}
