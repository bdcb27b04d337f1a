/*
 * Callback for receiving an updated integer count from a data source.
 */
package io.flutter.enginegroup;

public interface DataModelObserver {
  void onCountUpdate(int count);
}
