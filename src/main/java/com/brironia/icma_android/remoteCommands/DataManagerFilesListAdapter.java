/*
 * An empty class with no members; the fragment refers to the adapter subpackage's class of the
 * same name instead.
 */
package com.brironia.icma_android.remoteCommands;

public class DataManagerFilesListAdapter {

}
