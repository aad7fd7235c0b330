package com.bradatia.android.bradatia.data;

/**
 * The app's stored preferences; the home screen reads none of them.
 */
public class SharedPrefs {
}
