package unnamed;

/**
 * 可轮询队列接口
 */
public interface PollableQueue<T> extends BaseQueue<T> {
    
    /**
     * 轮询下一个元素
     * @return 下一个元素
     */
    @Override
    T poll();
}
