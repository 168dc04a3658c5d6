/*
 * Tests the master data client against the in-memory server that the base class starts for each
 * test, so configs kept in one test never reach another. Results arrive as F.Either, whose right
 * holds the answer and whose left holds the server's error text. The last test builds a second
 * client pointed at a local server that answers every request with status 500.
 */
package draberen.client.admin_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.typesafe.config.ConfigFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import draberen.client.StandInTest;
import draberen.dtos.admin_tool.AdminToolConfigDTOs.AdminToolMasterDataConfig;
import draberen.dtos.admin_tool.AdminToolConfigDTOs.CheckPartitionNumRequest;
import draberen.dtos.admin_tool.AdminToolConfigDTOs.ManualModificationStatus;
import draberen.dtos.admin_tool.AdminToolConfigDTOs.MasterDataConfigSyncRequest;

import org.junit.Test;

import play.libs.F;
import play.libs.ws.WSClient;

public class AdminToolRestServiceTest extends StandInTest {

  /**
   * Shared by several tests and compared by content with what is read back.
   */
  private static final AdminToolMasterDataConfig CONFIG = new AdminToolMasterDataConfig("PN-1", Map.of("shift", "3"));

  private AdminToolRestService service() {
    return app.injector().instanceOf(AdminToolRestService.class);
  }

  /**
   * Asserting success here stops a test at a failed write, before its reads run.
   */
  private void insert(String factoryId, AdminToolMasterDataConfig config) {
    assertTrue(await(service().insertMasterDataConfig(factoryId, new MasterDataConfigSyncRequest(config))).isSuccess());
  }

  @Test
  public void insertedConfigIsReturnedAndItsPartitionNumberListed() {
    insert("F1", CONFIG);
    F.Either<String, AdminToolMasterDataConfig> config = await(service().getMasterDataConfig("F1"));
    assertEquals(CONFIG, config.right.get());
    // Only one config is kept in this test, so the listing holds exactly PN-1.
    assertEquals(List.of("PN-1"), await(service().getExistingPartitionNumbers()).right.get().getPartitionNumbers());
  }

  @Test
  public void factoryWithoutConfigGivesLeftWithServerMessage() {
    // F9 never received a config, so both calls give a left. The server sends its message as a
    // JSON string with status 404, and the client is expected to give back the plain text.
    assertEquals("No master data config for factory F9", await(service().getMasterDataConfig("F9")).left.get());
    assertEquals("No master data config for factory F9",
        await(service().checkManuallyMasterDataModified("F9", new MasterDataConfigSyncRequest(CONFIG))).left.get());
  }

  @Test
  public void manualModificationComparesWithKeptConfig() {
    insert("F2", CONFIG);
    assertEquals(ManualModificationStatus.NOT_MODIFIED,
        await(service().checkManuallyMasterDataModified("F2", new MasterDataConfigSyncRequest(CONFIG))).right.get());
    // Only the shift value differs (2 instead of 3), and that alone is expected to make the status
    // MODIFIED.
    AdminToolMasterDataConfig changed = new AdminToolMasterDataConfig("PN-1", Map.of("shift", "2"));
    assertEquals(ManualModificationStatus.MODIFIED,
        await(service().checkManuallyMasterDataModified("F2", new MasterDataConfigSyncRequest(changed))).right.get());
  }

  @Test
  public void partitionNumberExistsOnlyOnceKept() {
    insert("F3", new AdminToolMasterDataConfig("PN-3", Map.of()));
    assertTrue(await(service().checkPartitionNumberExists(new CheckPartitionNumRequest("PN-3"))).isExists());
    // PN-404 was never inserted, so it must not be found.
    assertFalse(await(service().checkPartitionNumberExists(new CheckPartitionNumRequest("PN-404"))).isExists());
  }

  @Test
  public void errorBodyThatIsNoJsonStringIsGivenAsLeft() throws IOException {
    // A one-slot array lets the handler lambda read whichever body the next assertion sets; a
    // plain local would have to be effectively final.
    String[] errorBody = new String[1];
    // Port 0 makes the system pick a free port, which is read back below.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      byte[] bytes = errorBody[0].getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(500, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    // The URL is repointed and ConfigFactory's cache is cleared; the client is then built with
    // new, after the change, rather than taken from the injector.
    System.setProperty("n-data-integrations-service-url", "http://localhost:" + server.getAddress().getPort());
    ConfigFactory.invalidateCaches();
    AdminToolRestService failing = new AdminToolRestServiceImpl(app.injector().instanceOf(WSClient.class));
    try {
      errorBody[0] = "Service unavailable";
      // A plain-text body that is not JSON is expected back unchanged as the left.
      assertEquals(errorBody[0], await(failing.getMasterDataConfig("F1")).left.get());
      errorBody[0] = "{\"error\":\"Service unavailable\"}";
      // A JSON object body is also expected verbatim, not parsed into its error field.
      assertEquals(errorBody[0], await(failing.getExistingPartitionNumbers()).left.get());
    } finally {
      // The property stays pointed here, but the base class sets it again before the next test.
      server.stop(0);
    }
  }
}
