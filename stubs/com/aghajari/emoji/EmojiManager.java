// Stand-in for the B4A emoji library's EmojiManager: the app declares it and uses no member.
package com.aghajari.emoji;

public class EmojiManager {
}
