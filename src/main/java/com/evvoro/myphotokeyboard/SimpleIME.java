package com.evvoro.myphotokeyboard;

import android.inputmethodservice.InputMethodService;

/**
 * The app's input method service, declared in the manifest; the start screen checks that it is
 * enabled and set as the default.
 */
public class SimpleIME extends InputMethodService
{
}
