package com.melbera.autocutout.Activity;

/**
 * Only ImageEditorActivity1's session field names it; nothing calls it.
 */
public class ApplicationManager {
}
