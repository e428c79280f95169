/*
 * Signals one waiting request when its response arrives. processMessage records whether the
 * response status is Success and counts down the shared latch, which releases a thread blocked in
 * await. A caller gets the holder through getReqeuestCountDownLatch, resets it before a request,
 * awaits, then reads getRequestResult. isRequestMessage accepts a message whose object class name
 * matches a MsgRequestType constant.
 */
package com.welnerix.mds.cnn.client.request;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgResponse;

import java.util.concurrent.CountDownLatch;

public class CnnMdsClientRequestHandler extends CnnBaseClientRequestHandler<MsgBaseMessage> {
	
	RequestCountDownLatch mvRequestCountDownLatch = new RequestCountDownLatch();
	
	@Override
	public void processMessage(MsgBaseMessage pMessage) {
		MsgResponse respMsg = (MsgResponse)pMessage;
		// The result is written before countDown. CountDownLatch ensures that a thread returning
		// from await sees it.
		mvRequestCountDownLatch.lvResult = (respMsg.getStatus() == MsgElementStatus.Success);
		mvRequestCountDownLatch.lvLatch.countDown();
	}
	
	@Override
	public boolean isRequestMessage(MsgBaseMessage pMessage) {
		try {
			// valueOf throws when no constant has that name. Any exception, including one from a
			// null object class, makes the method return false.
			MsgRequestType.valueOf(pMessage.getObjectClass().toString());
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public RequestCountDownLatch getReqeuestCountDownLatch(){
		return mvRequestCountDownLatch;
	}
	
	
	public class RequestCountDownLatch {
		/**
		 * Volatile, so a latch swapped in by reset on one thread is seen by others. Once counted
		 * down, a latch stays open until it is replaced.
		 */
		private volatile CountDownLatch lvLatch = new CountDownLatch(1);
		private boolean lvResult = false;
		
		public void reset(){
			this.lvLatch = new CountDownLatch(1);
			this.lvResult = false;
		}
		
		public boolean getRequestResult(){
			return this.lvResult;
		}
		
		public void await() throws InterruptedException{
			this.lvLatch.await();
		}
	}
}
