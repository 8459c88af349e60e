/*
 * Declares two phone-number calls, sendCode and checkCode, each returning an untyped Flow.
 */
package com.callalin.data.repository.login;

import kotlinx.coroutines.flow.Flow;

public interface LoginRepository {

    Flow sendCode(String phoneNumber);

    Flow checkCode(String phoneNumber, String code);

}
