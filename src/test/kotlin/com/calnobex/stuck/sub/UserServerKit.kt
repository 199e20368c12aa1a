package com.calnobex.stuck.sub

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubserver.UserServer
import java.io.File
import java.time.Duration

/**
 * Starts the user stand-in on a free port and points the app at it (UserApi reads the base URL when
 * Koin first builds it); the OSS endpoint goes to a closed loopback port so the home screen stays
 * off the network. [active] switches the promotion on in a copy of the sample pay data.
 */
fun startUserServer(active: Boolean = false): UserServer {
    val data = File.createTempFile("pay", ".json")
    data.deleteOnExit()
    data.writeText(File("stubs/userserver/pay.json").readText().replace("\"active\": false", "\"active\": $active"))
    val server = UserServer.start(0, data.path)
    System.setProperty("stuck.user.baseUrl", "http://127.0.0.1:${server.port()}/")
    System.setProperty("stuck.oss.endpoint", "http://127.0.0.1:9")
    return server
}

/**
 * The API answers on OkHttp's thread and resumes on the main looper: run that looper (its clock too,
 * for layout frames) until [value] is there.
 */
fun <T> awaitValue(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "nothing arrived in time" }
        Thread.sleep(20)
    }
}
