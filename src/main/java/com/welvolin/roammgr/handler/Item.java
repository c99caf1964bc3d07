/*
 * Single-method contract that lets a list entry report whether it is a section.
 */
package com.welvolin.roammgr.handler;

public interface Item {
	public boolean isSection();
}
