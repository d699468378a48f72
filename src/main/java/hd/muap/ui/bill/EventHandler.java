/*
 * Defines the button-click contract: one handler plus before and after hooks that subclasses
 * implement.
 */
package hd.muap.ui.bill;

import hd.itf.muap.pub.ICoConstant;

public abstract class EventHandler implements ICoConstant {
	public abstract void onButtonClick(int button) throws Exception;

	protected abstract void beforeButtonClick(int button) throws Exception;

	protected abstract void afterButtonClick(int button) throws Exception;
}
