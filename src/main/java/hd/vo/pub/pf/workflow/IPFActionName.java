package hd.vo.pub.pf.workflow;

/**
 * 流程动作名称
 */
public interface IPFActionName {
}
