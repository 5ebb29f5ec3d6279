/*
 * Empty interface with no members, for fragment classes.
 */
package com.base.ui;

public interface IBaseFragment {
}
