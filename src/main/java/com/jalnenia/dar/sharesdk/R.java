package com.jalnenia.dar.sharesdk;

public final class R {}
