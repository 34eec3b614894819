package com.drarono.qaforadviser.common.interfaces;

/**
 * @Description: 任务管理器
 */
public interface TaskManager extends Cancelable{

	/**
	 * 添加任务
	 * 
	 * @param task
	 */
	public void addTask(Cancelable task);

	/**
	 * 移除任务
	 * 
	 * @param task
	 */
	public void removeTask(Cancelable task);

}
