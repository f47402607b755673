/*
 * Contract a host implements to expose its Activity, finish itself, and display a list of items.
 */
package app.ui;

import android.app.Activity;

import java.util.List;

public interface ActivityHost {

  Activity getActivity();

  void finish();

  void displayItems(List items);

}
