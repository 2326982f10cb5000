/*
 * Runs an IRunThread's RunMethod on its own named thread, either once or over and over with a
 * fixed pause between calls. The volatile isRunning flag is set by start. It is cleared by
 * interrupt, by a sleep time of zero or less, or when the loop ends. IsRunning therefore tells
 * whether the loop is still active.
 */
package com.ixsavel.base;

import com.ixsavel.ilayer.IRunThread;

/**
 * 线程封装类
 */
public class CBaseThread extends Thread {
    private static final String mothodName ="CBaseThread";
  
	private volatile boolean isRunning = false;
    private IRunThread iRunThread;

    
    /**
     * 每次执行线程后需要等待的时间，以毫秒为单位,不能为负数。
     * <p>
     * 如果这个值等于0,则只执行一次，然后退出线程。</br> 如果这个值大于0，则在<br>
     * 每次执行完RunMethod()后，等待该值时间(也是以毫秒为单位)，然后再执行RunMethod()
     * </p>
     */
    private int threadSleepTime = 100;
    private String strThreadName ="";
    
  

	public CBaseThread(IRunThread iRun,int SleepTime,String strName)
    {
		
		iRunThread = iRun;
		threadSleepTime = SleepTime;
		strThreadName = strName;

    }

	public boolean IsRunning() {
		return isRunning;
	}
	@Override
	public void run() {
		try
		{
		
  	
			// Checking both the flag and the interrupt status lets interrupt stop the loop before
			// the next call. An interrupt during sleep ends the loop through the
			// InterruptedException branch.
			while (!this.isInterrupted() && isRunning) {
				iRunThread.RunMethod(); //执行实际的代码，之后休眠再继续
				
				//当时间睡眠时间小于等于0时，直接退出
				if (threadSleepTime <=0)
				{
					isRunning=false;
					 break;
				}
				
	
					sleep(threadSleepTime);
		
			}
		}
		catch(java.lang.InterruptedException ex)
		{
		}
		catch(Exception ex)
		{
			// Any other exception from RunMethod ends the loop for good. It is logged and the
			// thread exits.
			RLog.ex(mothodName, ex);
		}
		
		isRunning = false;

	}

	@Override
	public void start() {

			// The flag is set before the thread starts, so the loop condition is true on its first
			// check.
			isRunning = true;

			super.setName(this.strThreadName);
			super.start();
	}

    @Override
    public void interrupt() {
        isRunning = false;
        super.interrupt();
     }


	
	

}
