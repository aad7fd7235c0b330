/*
 * Adds nothing to ScreenActivity; Navigator.openUnlockImeiService starts it without extras.
 */
package com.bradatia.android.bradatia.activities;

public class UnlockImeiServiceActivity extends ScreenActivity {
}
