/*
 * Empty interface with no members, extended by IBaseActivity.
 */
package com.base.ui;

public interface IBaseToast {
}
