/*
 * A single callback that a component implements to run a bill query.
 */
package hd.itf.muap.pub;

public interface IBillQuery {
	public void onBoQuery();
}
