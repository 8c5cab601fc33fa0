package com.veldatia.period.event;

/**
 * 点击了笔记中某个条目
 */
public class NoteClickEvent {
}
