/*
 * Integer error codes for the SDK; CheckUtils tags every client-side argument failure with
 * error_param, which is 7.
 */
package com.taldania.open.api.sdk.constant;

public interface ErrorCodeConstants {


	Integer error_retry_over_max_tims = -1;

	Integer error_system = 1;

	Integer error_sign = 2;

	Integer error_timestamp = 3;

	Integer error_repeat_request = 4;

	Integer error_over_limit_max_request_count = 5;

	Integer error_app_key_overtime = 6;

	Integer error_param = 7;

	Integer error_data_not_exist = 8;

}
