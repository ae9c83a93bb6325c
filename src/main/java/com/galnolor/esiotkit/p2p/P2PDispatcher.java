/*
 * Schedules P2P calls through a bounded queue. enqueue, enqueueFirst and enqueueExclusive either
 * start an async call at once on the executor or park it in readyAsyncCalls. They use a global cap
 * (maxRequests, 64 by default) and a per-host cap taken from maxRequestsPerHostMap or else 1. Sync
 * calls are only tracked, through executed and finished. When an async call finishes, a call is
 * cancelled or a limit changes, promoteCalls walks the ready deque in order and moves eligible
 * calls to runningAsyncCalls. The idle callback runs outside the dispatcher's lock once the
 * running count reaches zero.
 */
package com.galnolor.esiotkit.p2p;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class P2PDispatcher {
    private String TAG = "P2PDispatcher";
    private int maxRequests = 64;//最大的并发
    /**
     * Fallback per-host limit for hosts with no entry in maxRequestsPerHostMap; no method here
     * assigns it, so it stays 1.
     */
    private int maxRequestsPerHost = 1;//相同请求的最大请求数
    /**
     * Per-host overrides keyed by the value of call.host(); entries are added or replaced by
     * setMaxRequestsPerHost and never removed.
     */
    private HashMap<String,Integer> maxRequestsPerHostMap = new HashMap<>();
    /**
     * Read under the lock but run outside it by finished and cancel, on whichever thread finished
     * or cancelled the last running call.
     */
    private Runnable idleCallback;
    /**
     * Optional hook that gets the live ready deque at the start of each promotion pass that has a
     * free slot and at least one waiting call.
     */
    private ReadyCallBack readyCallback;

    /** //准备的call */
    private final Deque<P2PCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    /** 异步正在执行的 */
    private final Deque<P2PCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    /**同步正在执行的 */
    private final Deque<P2PCall> runningSyncCalls = new ArrayDeque<>();

    /**
     * Created lazily by executorService() when the no-argument constructor was used; an executor
     * passed to the other constructor is used as given.
     */
    private ExecutorService executorService;

    public P2PDispatcher() {
    }

    public P2PDispatcher(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * Returns the live ready deque itself, unlike queuedCalls, which returns a read-only list
     * built from it.
     */
    public Deque<P2PCall.AsyncCall> getReadyAsyncCalls() {
        return readyAsyncCalls;
    }

    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            //线程数不设上限的线程池：SynchronousQueue直接把任务交给线程，空闲线程60秒后回收
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), P2PUtil.threadFactory("P2P Dispatcher", false));
        }
        return executorService;
    }
    /**
     * Raising the limit promotes waiting calls at once. Lowering it stops no running call; it only
     * blocks new starts until the running count drops below the new value.
     */
    public synchronized void setMaxRequests(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
        //将等待中的async请求加入执行状态
        promoteCalls();
    }

    public synchronized int getMaxRequests() {
        return maxRequests;
    }

    /**
     * Hosts are matched by string equality. For example, setting 3 for host "A" lets up to three
     * calls whose host() equals "A" run together, while other hosts keep the default of 1.
     */
    public synchronized void setMaxRequestsPerHost(String host,int maxRequestsPerHost) {
        if (maxRequestsPerHost < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequestsPerHost);
        }
        maxRequestsPerHostMap.put(host,maxRequestsPerHost);
        //将等待中的async请求加入执行状态
        promoteCalls();
    }

    /**
     * Returns only the default limit and ignores any per-host override.
     */
    public synchronized int getMaxRequestsPerHost() {
        return maxRequestsPerHost;
    }

    /**
     * Returns the override stored for this host if there is one, otherwise the default; a host
     * with no entry gets the default the same way.
     */
    public synchronized int getMaxRequestsPerHost(String host) {
        Integer maxRequestsPerHost = maxRequestsPerHostMap.get(host);
        if (maxRequestsPerHost == null){
            maxRequestsPerHost = this.maxRequestsPerHost;
        }
        return maxRequestsPerHost;
    }

    /**
     * 请求全部结束并且runningCallsCount = 0时做的事情
     * Sets a callback to be invoked each time the dispatcher becomes idle (when the number of running
     * calls returns to zero).
     */
    public synchronized void setIdleCallback(Runnable idleCallback) {
        this.idleCallback = idleCallback;
    }

    /**
     * Starts a call only when both the global running count and this host's running count are
     * under their limits; otherwise the call waits at the tail, so waiters keep FIFO order.
     * Example: with the default host limit of 1, a second call to a host that already has one
     * running goes to readyAsyncCalls.
     */
    synchronized void enqueue(P2PCall.AsyncCall call) {
        if (runningAsyncCalls.size() < maxRequests && runningCallsForHost(call) < getMaxRequestsPerHost(call.host())) {
            runningAsyncCalls.add(call);//直接加入正在执行的队列里
            executorService().execute(call);//丢到线程池里执行
        } else {
            readyAsyncCalls.add(call);//加入等待的队列里
        }
    }

    /**
     * Uses the same admission test as enqueue, but a call that has to wait goes to the head of the
     * ready deque, so the next promotion pass tries it first.
     */
    public synchronized void enqueueFirst(P2PCall.AsyncCall call) {
        if (runningAsyncCalls.size() < maxRequests && runningCallsForHost(call) < getMaxRequestsPerHost(call.host())) {
            runningAsyncCalls.addFirst(call);//直接加入正在执行的队列的第一个
            executorService().execute(call);//丢到线程池里执行
        } else {
            readyAsyncCalls.addFirst(call);//加入等待的队列的第一项
        }
    }

    /**
     * Cancels the same host's exclusive calls first. Cancelled running calls stay in
     * runningAsyncCalls until finished removes them, so they still count against the host limit
     * and can push this call into the ready deque. In that case a promotion pass runs at once.
     */
    public synchronized void enqueueExclusive(P2PCall.AsyncCall call) {
        exclusiveCallsForHost(call);
        if (runningAsyncCalls.size() < maxRequests && runningCallsForHost(call) < getMaxRequestsPerHost(call.host())) {
            runningAsyncCalls.addFirst(call);//直接加入正在执行的队列的第一个
            executorService().execute(call);//丢到线程池里执行
            Log.d(TAG,"enqueueExclusive execute");
        } else {
            Log.d(TAG,"enqueueExclusive addFirst");
            readyAsyncCalls.addFirst(call);//加入等待的队列的第一项
            promoteCalls();
        }
    }

    /**
     * 取消同一host下所有exclusive的请求（包括等待中的和正在执行的）
     */
    private void exclusiveCallsForHost(P2PCall.AsyncCall call) {
        synchronized(this) {
            // Both deques are copied, so the loops go over a fixed set of calls; only calls with
            // an equal host and an exclusive request are cancelled.
            ConcurrentLinkedQueue<P2PCall.AsyncCall> concurrentLinkedQueue = new ConcurrentLinkedQueue<P2PCall.AsyncCall>(readyAsyncCalls);
            ConcurrentLinkedQueue<P2PCall.AsyncCall> concurrentLinkedQueue2 = new ConcurrentLinkedQueue<P2PCall.AsyncCall>(runningAsyncCalls);
            for (P2PCall.AsyncCall asyncCall : concurrentLinkedQueue) {
                if (asyncCall.host().equals(call.host()) && asyncCall.request().isExclusive()) {
                    asyncCall.cancel();
                }
            }
            for (P2PCall.AsyncCall asyncCall : concurrentLinkedQueue2) {
                if (asyncCall.host().equals(call.host()) && asyncCall.request().isExclusive()) {
                    asyncCall.cancel();
                }
            }
        }
    }

    /**
     * Puts the call at the head of the ready deque without checking limits or starting it; it runs
     * only when a later promotion pass reaches it.
     */
    public synchronized void enqueueReady(P2PCall.AsyncCall call) {
        readyAsyncCalls.addFirst(call);//加入等待的队列的第一项
    }

    /**
     * Cancels waiting, async running and sync running calls, then promotes. Cancelling removes
     * nothing from the running deques, and any exception is printed and swallowed, so the caller
     * never sees it.
     */
    public synchronized void cancelAll() {
        try {
            for (P2PCall.AsyncCall call : readyAsyncCalls) {
                call.cancel();
            }

            for (P2PCall.AsyncCall call : runningAsyncCalls) {
                call.cancel();
            }

            for (P2PCall call : runningSyncCalls) {
                call.cancel();
            }

            promoteCalls();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Callers must already hold the dispatcher's monitor. A call whose host is full is skipped and
     * does not block calls for other hosts behind it. Example: with ready [A1, A2, B1], one A call
     * running and a host limit of 1, A1 and A2 stay waiting and B1 starts.
     */
    private void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests) return; // Already running max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.
        if (readyCallback != null) {
            readyCallback.onReady(readyAsyncCalls);
        }

        for (Iterator<P2PCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            P2PCall.AsyncCall call = i.next();

            // Cancelled waiters are dropped from the ready deque here, so they are never
            // submitted.
            if (call.get().isCanceled()){
                i.remove();
            }

            // The cancel check is repeated so that a call just removed above is neither removed a
            // second time nor started.
            if (runningCallsForHost(call) < getMaxRequestsPerHost(call.host()) && !call.get().isCanceled()) {
                i.remove();
                runningAsyncCalls.add(call);
                executorService().execute(call);
            }

            // Stops the pass as soon as the global cap is reached; any calls left stay in order
            // for the next pass.
            if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    /**
     * Counts only async running calls with an equal host, including cancelled ones not yet
     * finished; sync calls never count against a per-host limit.
     */
    private int runningCallsForHost(P2PCall.AsyncCall call) {
        int result = 0;
        for (P2PCall.AsyncCall c : runningAsyncCalls) {
            if (c.host().equals(call.host())) result++;
        }
        return result;
    }

    /**
     * Sync calls are recorded without any global or per-host limit check.
     */
    synchronized void executed(P2PCall call) {
        runningSyncCalls.add(call);
    }

    /**
     * Only async completions trigger a promotion pass, since only async calls use the limited
     * slots.
     */
    void finished(P2PCall.AsyncCall call) {
        finished(runningAsyncCalls, call, true);
    }

    void finished(P2PCall call) {
        finished(runningSyncCalls, call, false);
    }

    /**
     * Removal, promotion and the reads of the count and callback all happen under the lock, and
     * the callback runs after it is released. Passing a call that is not in the given deque throws
     * AssertionError.
     */
    private <T> void finished(Deque<T> calls, T call, boolean promoteCalls) {
        int runningCallsCount;
        Runnable idleCallback;
        synchronized (this) {
            if (!calls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
            if (promoteCalls) promoteCalls();
            runningCallsCount = runningCallsCount();
            idleCallback = this.idleCallback;
        }

        if (runningCallsCount == 0 && idleCallback != null) {
            idleCallback.run();
        }
    }

    /**
     * A null call is allowed and only triggers the promotion pass and the idle check. Cancelling
     * removes nothing from the running deques; the call leaves them only through finished.
     */
    public <T extends Call> void cancel(T call){
        int runningCallsCount = 0;
        Runnable idleCallback = null;
        synchronized (this) {
            if(call != null){
                call.cancel();
            }
            promoteCalls();
            runningCallsCount = runningCallsCount();
            idleCallback = this.idleCallback;
        }
        if (runningCallsCount == 0 && idleCallback != null) {
            idleCallback.run();
        }
    }

    /**
     * Returns a snapshot of the calls currently awaiting execution.
     * 看当前进入等待的队列
     */
    public synchronized List<Call> queuedCalls() {
        List<Call> result = new ArrayList<>();
        for (P2PCall.AsyncCall asyncCall : readyAsyncCalls) {
            // Each waiting AsyncCall is unwrapped to its Call with get().
            result.add(asyncCall.get());
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Returns a snapshot of the calls currently being executed.
     * 请求运行中的请求队列（包括同步的和异步的）
     */
    public synchronized List<Call> runningCalls() {
        List<Call> result = new ArrayList<>();
        // Sync calls are added as they are and async ones are unwrapped with get(), so the list
        // puts sync calls first.
        result.addAll(runningSyncCalls);
        for (P2PCall.AsyncCall asyncCall : runningAsyncCalls) {
            result.add(asyncCall.get());
        }
        return Collections.unmodifiableList(result);
    }

    public synchronized int queuedCallsCount() {
        return readyAsyncCalls.size();
    }

    public synchronized int runningCallsCount() {
        // This is the count that finished and cancel compare with zero before running the idle
        // callback.
        return runningAsyncCalls.size() + runningSyncCalls.size();
    }

    /**
     * Cancels only async calls whose host equals the argument; running sync calls are left alone,
     * unlike cancelAll().
     */
    public synchronized void  cancelAll(String host) {

        //遍历等待队列，取消所有的指定请求
        for (P2PCall.AsyncCall call : readyAsyncCalls) {
            if (call.host().equals(host)) {
                call.cancel();
            }
        }

        //遍历正在执行队列，取消所有的指定请求
        for (P2PCall.AsyncCall call : runningAsyncCalls) {
            if (call.host().equals(host)) {
                call.cancel();
            }
        }
        //取消之后再尝试启动等待中的请求
        promoteCalls();
    }

    public void setReadyCallback(ReadyCallBack readyCallback) {
        this.readyCallback = readyCallback;
    }
}
