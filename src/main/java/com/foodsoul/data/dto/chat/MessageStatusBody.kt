package com.foodsoul.data.dto.chat

/**
 * The ids of the chat messages whose statuses getMessageStatuses asks for.
 */
class MessageStatusBody(val ids: List<Int>)
