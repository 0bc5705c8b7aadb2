/*
 * The Mine API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

public interface MineService {
}
