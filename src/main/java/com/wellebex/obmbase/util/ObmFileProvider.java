package com.wellebex.obmbase.util;

import androidx.core.content.FileProvider;

/**
 * The OBM pages' file provider (authority PACKAGE.obmprovider, paths in
 * res/xml/file_provider_paths.xml), a separate class so it does not clash with other providers.
 */
public class ObmFileProvider extends FileProvider {
}
