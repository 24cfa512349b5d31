package LansaVia;

import io.netty.handler.codec.http2.DefaultHttp2HeadersDecoder;

/**
 * HPACK decoding state (the dynamic table) shared by the header blocks of one connection.
 */
class DecodeContext
{
  /**
   * One decoder per connection, since the HPACK dynamic table carries over between header blocks;
   * false turns off header validation.
   */
  final DefaultHttp2HeadersDecoder decoder = new DefaultHttp2HeadersDecoder(false);
}
