/*
 * Reads the server base address from a system property, with a local default.
 */
package com.dalvario.piece.config

/**
 * 服务端地址：系统属性piece.domain，默认指向本机
 */
object DomainConfig {
    @JvmStatic
    fun getDomain(): String = System.getProperty("piece.domain", "http://127.0.0.1:8080/")
}
