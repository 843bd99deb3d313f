/*
 * Repeats the inherited request execution while failures look transient. Each attempt's failure is
 * kept in exp, and the next pass retries only for a network or repeat-request exception or for a
 * code listed in retryErrorcodes, waiting retryWaitTime first. Success returns at once. A
 * non-retryable failure rethrows the first attempt's exception, and a failed last attempt throws
 * error_retry_over_max_tims with that first exception as cause.
 */
package com.taldania.open.api.sdk;

import com.taldania.open.api.sdk.constant.ErrorCodeConstants;
import com.taldania.open.api.sdk.exception.ApiException;
import com.taldania.open.api.sdk.exception.ApiNetworkException;
import com.taldania.open.api.sdk.exception.ApiRepeatRequestException;
import com.taldania.open.api.sdk.exception.ApiRuleException;

import java.util.HashSet;
import java.util.Set;

/**
 * 自动重试的 OpenApiClient.<br>
 * 当次请求发生 ApiNetworkException 或 ApiRepeatRequestException, 或错误码为 <strong>error_system</strong> 和 <strong>error_repeat_request</strong> 时会自动重试.<br>
 * <br>
 * 默认的最大请求次数为6次<br>
 * 不可重试时, 会抛出首次的异常<br>
 * 重试次数用尽时, 抛出 error_retry_over_max_tims 异常, 其 cause 为首次的异常<br>
 *
 */
public class AutoRetryOpenApiClient extends DefaultOpenApiClient {

    /**
     * 最大重试次数
     */
    protected int maxRetryCount = 5;

    /**
     * 重试等待时间(毫秒)
     */
    protected long retryWaitTime = 100L;

    /**
     * 可重试的错误码
     */
    protected final Set<Integer> retryErrorcodes = new HashSet<>(2);

    /**
     * Runs at the end of every constructor, after the fields are assigned, so the two default
     * codes are always present and a negative count becomes 1; for example -3 gives two attempts.
     */
    private void init() {
        // 默认可重试的错误码
        retryErrorcodes.add(ErrorCodeConstants.error_system);
        retryErrorcodes.add(ErrorCodeConstants.error_repeat_request);

        if (maxRetryCount < 0) {
            maxRetryCount = 1;
        }
    }

    /**
     * 创建
     *
     * @param userKey
     * @param userSecret
     */
    public AutoRetryOpenApiClient(String userKey, String userSecret) {
        super(userKey, userSecret);
        init();
    }

    /**
     * 创建
     *
     * @param userKey
     * @param userSecret
     * @param maxRetryCount
     * @param retryWaitTime
     */
    public AutoRetryOpenApiClient(String userKey, String userSecret,
                                  int maxRetryCount, long retryWaitTime) {
        super(userKey, userSecret);
        this.maxRetryCount = maxRetryCount;
        this.retryWaitTime = retryWaitTime;
        init();
    }

    /**
     * 创建, 设置超时时间.<br>
     * 两个 int 参数会选中此构造; 设置重试时, 等待时间须为 long (如 100L), 或使用 setter
     *
     * @param userKey
     * @param userSecret
     * @param connectTimeout 连接超时时间(ms)
     * @param readTimeout    读取超时时间(ms)
     */
    public AutoRetryOpenApiClient(String userKey, String userSecret,
                                  int connectTimeout, int readTimeout) {
        super(userKey, userSecret, connectTimeout, readTimeout);
        init();
    }

    @Override
    public <T extends OpenApiResponse> T execute(OpenApiRequest<T> request)
            throws ApiRuleException, ApiNetworkException, ApiException {
        T rsp = null;
        ApiException firstExp = null;
        ApiException exp = null;

        // A negative value set through setMaxRetryCount is clamped to 0 here, which gives one
        // attempt whose failure already throws the retries-exhausted error.
        int _maxRetryCount = this.maxRetryCount;
        if (_maxRetryCount < 0) {
            _maxRetryCount = 0;
        }

        // The loop makes up to _maxRetryCount + 1 calls: the default 5 with a 100 ms wait gives
        // six calls and at least 500 ms of waiting when all of them fail.
        for (int i = 0; i <= _maxRetryCount; i++) {
            boolean shouldRetry = false;

            // 前面一次没有完成请求或失败才有可能要重试
            if (i > 0) {
                if (exp != null && (exp instanceof ApiNetworkException
                        || exp instanceof ApiRepeatRequestException)) {

                    shouldRetry = true;

                } else {
                    // ApiException.errorCode
                    Integer code = null;

                    // A code on rsp wins over the exception's code, and rsp keeps its last
                    // non-null value when a later attempt throws.
                    if (rsp != null && rsp.getCode() != null) {
                        code = rsp.getCode();

                    } else if (exp != null && exp.getErrorCode() != null) {
                        code = exp.getErrorCode();
                    }

                    shouldRetry = code != null && retryErrorcodes.contains(code);
                }

                if (!shouldRetry) {
                    break;
                }

                // 默认等待 0.1s 再重试
                if (retryWaitTime > 0) {
                    this.sleepWithoutInterrupt(retryWaitTime);
                }
            }

            // 每次循环都要还原
            boolean isThrowErrorThisLoop = false;

            // 此处的异常塞入 exp, 由下一次循环决定是否重试
            try {
                rsp = super.execute(request);

            } catch (ApiException e) {
                isThrowErrorThisLoop = true;

                if (i == 0) {
                    firstExp = e;
                }

                exp = e;

            } catch (Exception e) {
                // 其他异常包装为 ApiException
                isThrowErrorThisLoop = true;

                // Other failures, such as runtime errors passed through by the parent, are wrapped
                // so they are stored and judged like any other failure.
                ApiException ae = new ApiException(e);

                if (i == 0) {
                    firstExp = ae;
                }

                exp = ae;
            }

            if (rsp != null && rsp.isRequestSuccess()) {
                return rsp;
            }

            // A call that returned without throwing but was not successful becomes an ApiException
            // with the response's code and message, so the next pass can judge it by code.
            if (! isThrowErrorThisLoop) {
                // 防止有可能出现的 rsp 出错时候的情况
                ApiException ae = new ApiException(rsp.getCode(), rsp.getMsg());

                if (i == 0) {
                    firstExp = ae;
                }

                exp = ae;
            }

            // 如果最后一次的 rsp 请求出错也表明是出错了
            if (i == _maxRetryCount) {
                // Reached when the final allowed attempt failed, whether or not its failure was
                // retryable.
                throw new ApiException(
                        ErrorCodeConstants.error_retry_over_max_tims,
                        "API调用重试失败", firstExp);
            }
        }

        if (firstExp != null) {
            throw firstExp;

        } else {
            return rsp;
        }
    }

    /**
     * @param maxRetryCount the maxRetryCount to set
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * @param retryWaitTime the retryWaitTime to set
     */
    public void setRetryWaitTime(long retryWaitTime) {
        this.retryWaitTime = retryWaitTime;
    }

    /**
     * 休眠指定时间, 被中断时恢复当前线程的中断状态
     *
     * @param time
     */
    private void sleepWithoutInterrupt(long time) {

        try {
            // If the thread is already interrupted, sleep throws at once; restoring the flag makes
            // each later sleep in the same execute call throw immediately too, so the remaining
            // retries run without waiting.
            Thread.sleep(time);

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 返回允许重试的错误码集合
     *
     * @return
     */
    public Set<Integer> getRetryErrorcodes() {
        // Returns the live set, so codes that callers add or remove apply to later execute calls.
        return this.retryErrorcodes;
    }
}
