/*
 * Chains two message loads and filters the merged list into PushManager2's pending messages. A
 * non-zero mode adds the first batch to messages, then starts NewMessageLoader with a mode-0
 * instance that shares the same list. Mode 0 adds the second batch, keeps items newer than one
 * month, sets hasUnread if any kept item is unopened, and calls callback with true.
 */
package app.common

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Lambda

import app.push.model.PushLocalItem
import app.search.voice.PushMessageCallback
import app.message.MessageListLoader
import app.message.NewMessageLoader

class MessageFilterCallback(
    val messages: ArrayList<Any?>,
    val callback: Function1<Any?, Any?>,
    val mode: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val tms = p1 as ArrayList<*>
                messages.addAll(tms)
                val instance = Calendar.getInstance()
                instance.time = Date()
                // The filter below is strict: for a run on 15 March, items dated after 15 February
                // at the same time are kept, and an item dated exactly at the cutoff is dropped.
                instance.add(Calendar.MONTH, -1)
                // keeps only the messages of the last month
                PushManager2.pendingMessages = messages.filter {
                    (it as PushLocalItem).date.compareTo(instance.time) > 0
                }.toMutableList()
                PushManager2.hasUnread = PushManager2.pendingMessages.any { !(it as PushLocalItem).isOpened }
                callback.invoke(true)
            }

            else -> {
                val pms = p1 as ArrayList<*>
                messages.addAll(pms)
                val tmsCallback = MessageFilterCallback(messages, callback, 0)
                val request = NewMessageLoader(PushManager2.application)
                val pushCallback = PushMessageCallback({ tmsCallback(it) }, 7)
                request.loadLatestMessages(MessageListLoader(request, pushCallback))
            }
        }
        return Unit
    }
}
