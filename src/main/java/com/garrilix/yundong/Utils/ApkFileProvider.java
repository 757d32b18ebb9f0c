/*
 * Adds nothing to FileProvider; it only gives the app a provider class of its own.
 */
package com.garrilix.yundong.Utils;

import androidx.core.content.FileProvider;

public class ApkFileProvider extends FileProvider {
}
