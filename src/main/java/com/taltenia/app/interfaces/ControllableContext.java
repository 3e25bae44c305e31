/*
 * One method that a screen implements to give out its current Context.
 */
package com.taltenia.app.interfaces;

import android.content.Context;

/**
 * Hands out the context that a screen currently runs in.
 */
public interface ControllableContext {
    Context getContext();
}
