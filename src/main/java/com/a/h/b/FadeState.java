/*
 * Bare holder for one fade's timing, changed directly by code in its package.
 */
package com.a.h.b;

/**
 * Progress of one fade: elapsed grows toward duration, and finished is set once it gets there.
 */
final class FadeState
{
	float duration;
	float elapsed;
	boolean finished;
}
