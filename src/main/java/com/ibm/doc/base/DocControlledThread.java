package com.ibm.doc.base;

     /**
      * DocControlledThread
      * By Extending the DocControlledThread class, you can create a controllable
      * thread that is capable of performing a special task. A controllable thread
      * can be controlled at run-time and can be made to go inactive and active.
      * The task is executed repeatedly without the need to stop the thread
      * between task executions.
      *
      * RUN = 0, SUSP = 1, STOP = 2, RESUME = 3
      */
     public class DocControlledThread extends Thread {
         static final boolean DEBUG = false;
         // Thread control
         static final int RUN = 0;
         static final int SUSP = 1;
         static final int RESUME = 3;
         static final int STOP = 2;
         private int mState = RUN;
         private int mIndex;
         /**
          * Constructor
          */
         public DocControlledThread()
         {
                 super();
                 // This runs inside the Thread constructor, before any subclass constructor body
                 // or field initializer.
                 initializeThreadRealTaskProcessing();
         }
         /**
          *  Sets the control state of the thread. The running thread
          *  polls this state after each task execution and waits
          *  while it is suspended.
          *
          * @param state new state (RUN, SUSP, STOP or RESUME)
          */
         public synchronized void setState( int state )
         {
                 mState = state;
                 // Only the thread waiting in checkState is woken. SUSP sends no notify because a
                 // waiter would just wait again.
                 if (mState == RUN || mState == RESUME || mState == STOP) {
                         notify();
                 }
         }
         /**
          * @return int current state
          */
         public int getOurState()
         {
                 return mState;
         }
         /**
          * Repeats the task until the state becomes STOP, waiting
          * while the thread is suspended.
          */
         public void run()
         {
                 int i = 1;
                 // The task always runs once before the state is checked, even if STOP was set
                 // before start.
                 do {
                         doThreadRealTaskProcessing();
                 } while (checkState());
         }
         /**
          * can impose initialization constraints
          */
         protected synchronized void initializeThreadRealTaskProcessing()
         {
                 mIndex = 0;
         }
         /**
          * overridden method is the one  which performs some action that must be
          * repeatedly performed.
          */
         protected void doThreadRealTaskProcessing()
         {
                 try {
                         // The default task prints and bumps a counter every 100 ms. An interrupt
                         // just ends the sleep early.
                         System.out.println(" mIndex = " + mIndex);
                         mIndex++;
                         Thread.sleep(100);
                 } catch (InterruptedException e) {
                 }
         }
         /**
          * @return boolean false if the thread has to stop
          */
         private synchronized boolean checkState()
         {
                 // The wait sits in a loop, so the state is re-checked after every wakeup or
                 // interrupt. RUN and RESUME both end the wait.
                 while (mState == SUSP) {
                         try {
                                 wait();
                         } catch (InterruptedException e) {
                                 System.out.println(" *** e ***");
                         } catch (Exception f) {
                                 System.out.println("*** f ***");
                         }
                 }
                 // Every state other than STOP, including RESUME, keeps the loop running.
                 if (mState == STOP) {
                         return false;
                 } else {
                         return true;
                 }
         }
     }
