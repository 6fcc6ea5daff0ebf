/*
 * Tells the adapter whether an atmosphere is applied. It checks only for a nonzero render scale
 * and ignores the index it is given.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import com.cydelor.selfiecam.menu.MenuItemChecker;

class AtmosphereItemChecker implements MenuItemChecker {

  final AtmosphereMenu menu;

  AtmosphereItemChecker(AtmosphereMenu menu) {
    this.menu = menu;
  }

  @Override
  public boolean isChanged(int index) {
    return menu.paramManager.getModeParams().getModeParamState().renderParam.scale != 0.0f;
  }
}
