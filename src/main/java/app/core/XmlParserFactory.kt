package app.core

/** The XML helper UpdateChecker keeps; the feed is parsed with XmlPullParserFactory directly. */
class XmlParserFactory
