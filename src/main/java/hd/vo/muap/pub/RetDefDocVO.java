/*
 * Wraps an array of MDefDocVO records behind a plain getter and setter.
 */
package hd.vo.muap.pub;

/**
 * 自定义信息
 * 
 */
public class RetDefDocVO {
	public MDefDocVO[] defdocvos;

	public MDefDocVO[] getDefdocvos() {
		return defdocvos;
	}

	public void setDefdocvos(MDefDocVO[] defdocvos) {
		this.defdocvos = defdocvos;
	}
}
